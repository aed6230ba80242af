/*
 * Contract returning an RxJava Observable of a String message for one organisation and identity.
 */
package com.belrebex.router.service;

public interface FaceRegisterService {
    io.reactivex.Observable<String> getFaceRegisterMsg(long orgId, int idType, String idName, String idNumber);
}
