/*
 * Retrofit interface declaring two parameterless HTTP GET calls, each returned as an RxJava
 * Observable.
 */
package com.lorvarix.viewmodel.webservices

import teldalor.com.gurbaniapp.pojo.KathaAPIResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface ApiInterface {

    /**
     * The leading slash resolves this path from the base URL's host root, dropping any base path.
     */
    @GET("/katha_v3_api.php")
    fun kathaAPI(): Observable<KathaAPIResponse>

    /**
     * The response body is parsed as a plain list of strings.
     */
    @GET("/videos.php")
    fun videosAPI(): Observable<ArrayList<String>>
}
