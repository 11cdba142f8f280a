/* Stand-in (see com.cybefen.sdk.views.MFSDK): the gateway's countries. */
package com.cybefen.sdk.utils

enum class MFCountry { BAHRAIN, EGYPT, UNITED_ARAB_EMIRATES_UAE, OMAN, QATAR, SAUDI_ARABIA, KUWAIT, JORDAN }
