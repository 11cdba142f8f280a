package util

/** The app's Moshi for bundled JSON: json.MoshiExtensions under the name some callers import. */
typealias MoshiExtensions = json.MoshiExtensions
