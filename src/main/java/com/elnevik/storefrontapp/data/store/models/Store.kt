/*
 * Holds the store's settings as the store info call sends them. StoreLocalDataSource also saves
 * this object as Moshi JSON and reads it back. The @Json names therefore fix both the API format
 * and the saved format, and renaming one leaves the value saved under the old name unread.
 */
package com.elnevik.storefrontapp.data.store.models

import com.elnevik.storefrontapp.data.checkout.models.Schedule
import com.squareup.moshi.Json

/** The store's settings, as the store info call gives them (and as they are saved locally). */
data class Store(
    @Json(name = "name") val name: String? = null,
    @Json(name = "store_mode") val storeMode: EnumStoreMode? = null,
    @Json(name = "store_theme") val storeTheme: EnumStoreTheme? = null,
    @Json(name = "theme_settings") val themeSettings: ThemeSettings? = null,
    @Json(name = "country") val country: String = "",
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "default_country") val defaultCountry: String? = null,
    @Json(name = "currency") val currency: String? = null,
    @Json(name = "multi_currencies") val multiCurrencies: List<String>? = null,
    @Json(name = "languages") val languages: List<String>? = null,
    @Json(name = "branches") val branches: List<Branch>? = null,
    @Json(name = "current_branch") val currentBranch: Branch? = null,
    @Json(name = "static_pages") val staticPages: List<StaticPage>? = null,
    @Json(name = "about_us") val aboutUs: String? = null,
    @Json(name = "partner_logos") val partnerLogos: List<String>? = null,
    @Json(name = "opening_times") val opening_times: List<OpenTime>? = null,
    @Json(name = "schedules") val schedules: List<Schedule>? = null,
    @Json(name = "display_tax_info") val displayTaxInfo: Boolean? = null,
    @Json(name = "vat_number") val vatNumber: String? = null,
    @Json(name = "legal_docs") val legalDocs: LegalDocs? = null,
    @Json(name = "live_chat") val liveChat: LiveChat? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "social_links") val socialLinks: SocialLinks? = null,
    @Json(name = "shopper_experience") val shopperExperience: StoreShopperExperience? = null,
    @Json(name = "order_note_enabled") val orderNoteEnabled: Boolean? = null
) {
    // StoreLocalDataSource reads these fields in getAppTheme, getAppTypography,
    // getProductAppearanceTheme and getFeaturedCollectionTheme.
    data class ThemeSettings(
        @Json(name = "typography") val typography: EnumTypography? = null,
        @Json(name = "appearance_mode") val appearanceMode: String? = null,
        @Json(name = "products_images") val productsImages: ProductImageAppearance? = null,
        @Json(name = "featured_collections") val featuredCollections: ProductImageAppearance? = null
    )

    // The live chat options model only a WhatsApp Business setting.
    data class LiveChat(
        @Json(name = "whatsapp_business") val whatsappBusiness: WhatsappBusiness? = null
    )

    // Each network's link is kept as the string the API sends.
    data class SocialLinks(
        @Json(name = "facebook") val facebook: String? = null,
        @Json(name = "instagram") val instagram: String? = null,
        @Json(name = "snapchat") val snapchat: String? = null,
        @Json(name = "twitter") val twitter: String? = null,
        @Json(name = "youtube") val youtube: String? = null
    )
}
