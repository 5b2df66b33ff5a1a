/*
 * A Retrofit converter factory that handles only bodies declared as String. Responses are read as
 * raw text. String request values are sent as bodies with the factory's media type. Every other
 * type goes to the base Converter.Factory, which returns null, so Retrofit tries the next
 * registered factory.
 */
package com.sylario.app.common.framework.http.retrofit

import com.google.gson.Gson
import com.sylario.app.common.beans.BaseResponseBean
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * @Description: 简单的RequestBody和ResponseBody转换器
 */
class StringConverterFactory private constructor(private val mediaType: MediaType?) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return when (type) {
            String::class.java -> Converter<ResponseBody,String> { value ->
                // 转换成String
                try {
                    // The whole body is read into text. If reading throws, a serialized
                    // BaseResponseBean with false and an error message is returned, so callers
                    // still get parseable JSON instead of an exception. The finally block closes
                    // the body in both cases.
                    return@Converter value.string()
                } catch (e: Exception) {
                    //提示网络数据解析错误
                    return@Converter Gson().toJson(BaseResponseBean(false, "响应体解析错误"))
                } finally {
                    value.close()
                }
            }
            else -> super.responseBodyConverter(type, annotations, retrofit)
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return when (type) {
            // The media type may be null when the factory was created with null.
            String::class.java -> Converter<String,RequestBody> {value ->
                // 转化为RequestBody反馈给服务器
                RequestBody.create(mediaType, value)
            }
            else -> super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
        }
    }

    companion object {
        @JvmStatic
        fun create() =  create(MediaType.parse("text/plain"))
        @JvmStatic
        fun create(mediaType: MediaType?) = StringConverterFactory(mediaType)
    }
}
