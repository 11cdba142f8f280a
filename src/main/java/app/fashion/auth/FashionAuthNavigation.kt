/*
 * A class with a private constructor and only an empty companion object.
 */
package app.fashion.auth

class FashionAuthNavigation private constructor() {
  companion object
}
