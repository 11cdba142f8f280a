/*
 * Rewrites each outgoing OkHttp request: it works out a Host value from the selected branch, adds
 * the current branch's bearer token unless the caller set Authorization or No-Authentication, and
 * appends fixed headers. If such a request gets a 401, it refreshes the token once and retries the
 * request. Token storage is shared between intercept and refreshToken. refreshToken is
 * synchronized, so when several calls fail with 401 at the same time, only one of them refreshes.
 */
package com.elnevik.storefrontapp.data.remote

import android.os.Build
import android.os.LocaleList
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.RefreshTokenRequest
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
  private val authDataSource: AuthDataSource,
  /** apis/token/refresh/, reached lazily: its client goes through this interceptor too. */
  private val refreshTokenApi: Lazy<ApiEndpointsRefreshToken>
) : Interceptor {

  /**
   * API 24 and above read the first entry of the default LocaleList, older versions read the
   * default Locale; only the language code is sent as Accept-Language.
   */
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
          // removeSuffix drops only one trailing slash.
          if (this != null && endsWith("/"))
            this.removeSuffix("/")
          else this
        }
      }
    }

    // The token is read per branch id. When it is null, no Authorization header is added and no
    // refresh is tried.
    val token: String? = runBlocking(Dispatchers.IO) {
      authDataSource.getUserToken(storeDataSource.getCurrentBranchId())
    }

    // A token is only added when the caller neither set its own Authorization nor opted out with
    // No-Authentication.
    if (
      originalRequest.header("Authorization") == null &&
      originalRequest.header("No-Authentication") == null &&
      token != null
    ) {
      requestBuilder.header("Authorization", "Bearer $token")
      requestBuilder.build()
    }

    // Builder methods return the same builder, so newRequestBuilder and requestBuilder are one
    // object, and everything added here is in requestBuilder.build() below.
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

    // The branch host replaces any Host header; without it, the predefined value is appended.
    if (hostHeader != null) {
      newRequestBuilder = newRequestBuilder.removeHeader("Host")
        .addHeader("Host", hostHeader)
    } else {
      requestBuilder
        .addHeader("Host", predefinedHostHeader)
    }

    // Requests marked with "ignore-headers" are sent as they came in
    return if (originalRequest.header("ignore-headers") != null) {
      // Requests with ignore-headers skip every added header and the 401 retry.
      originalRequest.newBuilder().build()
        .let { chain.proceed(it) }
    } else {
      val response = chain.proceed(requestBuilder.build())
      // An expired token (401): a new one through the refresh token, and the call once more with it
      if (response.code == 401 && token != null && originalRequest.header("Authorization") == null &&
        originalRequest.header("No-Authentication") == null
      ) {
        // When no new token can be had, the 401 response goes back to the caller unchanged and
        // still open.
        val newToken = refreshToken(token) ?: return response
        // The failed response is closed before a second proceed, which releases its body and
        // connection.
        response.close()
        // header() replaces the Authorization value set earlier.
        chain.proceed(requestBuilder.header("Authorization", "Bearer $newToken").build())
      } else response
    }
  }

  /**
   * A new access token for the saved refresh token, saved for the branch in place of
   * [expiredToken]; the one another call got meanwhile, or null when none can be had.
   */
  @Synchronized
  private fun refreshToken(expiredToken: String): String? = runBlocking(Dispatchers.IO) {
    val branchId = storeDataSource.getCurrentBranchId()
    val current = authDataSource.getUserToken(branchId)
    // A waiting caller finds the stored token already differs from its expired one, and reuses it
    // without calling the API again.
    if (current != null && current != expiredToken) return@runBlocking current
    val refresh = authDataSource.getRefreshToken(branchId) ?: return@runBlocking null
    val response = try {
      refreshTokenApi.value.refreshToken(RefreshTokenRequest(refresh))
    } catch (e: IOException) {
      return@runBlocking null
    }
    // The body is used only on a successful status; any other outcome yields null.
    val data = response.body()?.data?.takeIf { response.isSuccessful } ?: return@runBlocking null
    authDataSource.saveUserToken(data.access, branchId)
    // The refresh token is replaced only when the response includes one.
    data.refresh?.let { authDataSource.saveRefreshToken(it, branchId) }
    data.access
  }
}
