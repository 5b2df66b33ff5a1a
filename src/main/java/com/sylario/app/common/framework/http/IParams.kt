/*
 * Holds the base URL and common parameter map that RequestManager.get hands to
 * RetrofitHelper.createRetrofit.
 */
package com.sylario.app.common.framework.http

interface IParams {
    val baseUrl: String
    val commonParams: Map<String, String>
}
