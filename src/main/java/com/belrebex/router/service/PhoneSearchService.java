/*
 * Contract searching by keyword and emitting a list of SNSearchItem through an RxJava Observable.
 */
package com.belrebex.router.service;

import com.belrebex.router.model.SNSearchItem;

import java.util.List;

public interface PhoneSearchService {
    io.reactivex.Observable<List<SNSearchItem>> searchPhone(String searchKeyword);
}
