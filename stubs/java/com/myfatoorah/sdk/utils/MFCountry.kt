/* Stand-in (see com.myfatoorah.sdk.views.MFSDK): the gateway's countries. */
package com.myfatoorah.sdk.utils

enum class MFCountry { BAHRAIN, EGYPT, UNITED_ARAB_EMIRATES_UAE, OMAN, QATAR, SAUDI_ARABIA, KUWAIT, JORDAN }
