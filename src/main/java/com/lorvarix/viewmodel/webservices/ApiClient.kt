package com.lorvarix.viewmodel.webservices

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the katha API client against the base URL set last, with Gson for the JSON and RxJava2
 * Observables for the calls.
 */
object ApiClient {

    private var apiBaseUrl = ""

    fun setApiBaseUrl(url: String) {
        apiBaseUrl = url
    }

    fun create(): ApiInterface {
        val retrofit = Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(ApiInterface::class.java)
    }
}
