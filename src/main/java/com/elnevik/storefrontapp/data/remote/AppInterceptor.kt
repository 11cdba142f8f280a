package com.elnevik.storefrontapp.data.remote

import android.os.Build
import android.os.LocaleList
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.store.StoreDataSource
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AppInterceptor(
  private val predefinedHost: String,
  private val predefinedHostHeader: String,
  private val storeDataSource: StoreDataSource,
  private val authDataSource: AuthDataSource
) : Interceptor {

  private fun getCurrentLanguage(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList.getDefault()[0].language
    } else {
      Locale.getDefault().language
    }
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val requestBuilder: Request.Builder = originalRequest.newBuilder()

    // Host of the selected branch, without scheme and trailing slash
    val hostHeader: String? = runBlocking {
      storeDataSource.getUserSelectedBranch()?.host.run {
        when {
          this != null && startsWith("http://") ->
            removePrefix("http://")
          this != null && startsWith("https") ->
            removePrefix("https://")
          else -> this
        }.run {
          if (this != null && endsWith("/"))
            this.removeSuffix("/")
          else this
        }
      }
    }

    val token: String? = runBlocking(Dispatchers.IO) {
      authDataSource.getUserToken(storeDataSource.getCurrentBranchId())
    }

    if (
      originalRequest.header("Authorization") == null &&
      originalRequest.header("No-Authentication") == null &&
      token != null
    ) {
      requestBuilder.header("Authorization", "Bearer $token")
      requestBuilder.build()
    }

    var newRequestBuilder = requestBuilder.addHeader("Accept", "application/json")
      .addHeader("platform", "1")
      .addHeader("Accept-Language", getCurrentLanguage())
      .addHeader("X-APPVersion", "2.0.0")
      .addHeader(
        "x-api-key",
        if (originalRequest.header("push_notification_api_key") == null)
          "YOUR_API_KEY"
        else "YOUR_PUSH_NOTIFICATION_API_KEY"
      )
      .method(originalRequest.method, originalRequest.body)

    if (hostHeader != null) {
      newRequestBuilder = newRequestBuilder.removeHeader("Host")
        .addHeader("Host", hostHeader)
    } else {
      requestBuilder
        .addHeader("Host", predefinedHostHeader)
    }

    // Requests marked with "ignore-headers" are sent as they came in
    return if (originalRequest.header("ignore-headers") != null) {
      originalRequest.newBuilder().build()
        .let { chain.proceed(it) }
    } else {
      chain.proceed(requestBuilder.build())
    }
  }
}
