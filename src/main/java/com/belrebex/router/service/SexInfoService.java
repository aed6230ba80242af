/*
 * Contract whose two methods both return an RxJava Observable of Integer.
 */
package com.belrebex.router.service;

public interface SexInfoService {
    io.reactivex.Observable<Integer> setInfoByType(int type, int i);

    io.reactivex.Observable<Integer> getSexAndHW();
}
