package com.elnevik.storefrontapp.data.remote.moshi

import dc.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CustomFieldEnum
