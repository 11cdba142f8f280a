/*
 * Holds only an empty companion, and the private constructor stops outside instantiation.
 */
package app.fashion.details

class FashionDetailsFragmentDirections private constructor() {
    companion object {
    }
}
