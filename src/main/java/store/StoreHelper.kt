/*
 * Declares a class that cannot be instantiated and whose companion object has no members.
 */
package store

class StoreHelper private constructor() {

    companion object {

    }
}
