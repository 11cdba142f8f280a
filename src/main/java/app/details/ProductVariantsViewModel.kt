/*
 * Turns a product's variants into per-attribute option lists for a picker and keeps one chosen
 * combination in step with the user's picks. loadProduct indexes every variant under each
 * attribute key and value, picks a starting variant, and runs applyVariantSelection once with no
 * key, which posts the whole option list on onVariantValues. Later calls with a key and value
 * update the selection, recompute which values are selected and enabled, post the matching variant
 * on onProduct and the list on onUpdateVariantValues. When a pick leaves no valid combination, the
 * selection is rebuilt around it and the call repeats on the main looper after a delay.
 */
package app.details

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elnevik.storefrontapp.data.product.models.Attribute
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.product.models.variantsUI.AvailableValues
import com.elnevik.storefrontapp.data.product.models.variantsUI.VariantValues

import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import livedata.SingleLiveEvent

class ProductVariantsViewModel(context: AppContextWrapper) : BaseViewModel(context) {

    private var product: Product? = null
        private set
    /**
     * Set only by loadProduct; whether it is true is also sent with the product on
     * onRefreshProduct.
     */
    var validator: Boolean? = null
        private set

    private val _onRefreshProduct = MutableLiveData<Pair<Product, Boolean>>()
    val onRefreshProduct: LiveData<Pair<Product, Boolean>> = _onRefreshProduct

    private val _onProduct = MutableLiveData<Product>()
    val onProduct: LiveData<Product> = _onProduct

    private val _onVariantValues = SingleLiveEvent<List<VariantValues>>()
    val onVariantValues: LiveData<List<VariantValues>> = _onVariantValues

    private val _onUpdateVariantValues = SingleLiveEvent<List<VariantValues>>()
    val onUpdateVariantValues: LiveData<List<VariantValues>> = _onUpdateVariantValues

    /**
     * One Attribute per key in keys order, filled by setSelectedVariants with new Attribute
     * objects, so value edits in applyVariantSelection change only these copies.
     */
    private var selectedVariantsValues: List<Attribute> = emptyList()
    /**
     * Rebuilt on each applyVariantSelection call and posted whole as the picker state.
     */
    private var variantsStructure: ArrayList<VariantValues> = ArrayList()
    /**
     * Attribute key to value to the attribute lists of every variant having that value for the
     * key; outer order follows keys, inner order is first appearance among the variants.
     */
    private var variantMap: LinkedHashMap<String, HashMap<String, MutableList<List<Attribute>>>> = LinkedHashMap()
    /**
     * Attribute order of the first variant; positions here index selectedVariantsValues and each
     * variant's attribute list.
     */
    private var keys: List<Attribute> = emptyList()

    /**
     * A null variantName is the initial pass from loadProduct; otherwise the selected value at
     * that key's position is replaced before recomputing.
     */
    fun applyVariantSelection(variantName: String?, selectedValue: String?) {
        variantsStructure = ArrayList()
        if (variantName != null) {
            val targetPosition = keys.indexOfFirst { it.key == variantName }
            if (selectedVariantsValues.isNotEmpty()) {
                selectedVariantsValues[targetPosition].value = selectedValue
            }
        }

        // Collects every variant combination judged compatible with the current picks, across all
        // keys.
        val pmapCombinations = mutableListOf<List<Attribute>>()

        variantMap.onEach { entry ->
            val attrKey = entry.key
            val holderItem = entry.value

            val variantObject = VariantValues()
            variantObject.key = attrKey

            val availableValues = ArrayList<AvailableValues>()

            // selectedArray holds "key-value" strings of the picks on all other keys.
            selectedVariantsValues.filter { it.key != attrKey }
                .map { it.key + "-" + it.value }.let { selectedArray ->
                    holderItem.forEach { availableEntry ->
                        val attrValue = availableEntry.key
                        val availableObject = AvailableValues()

                        // Only the currently picked value of this key is checked against
                        // combinations; every other value is added unselected.
                        if (selectedVariantsValues.filter { it.key == attrKey }
                                .map { it.value }
                                .contains(attrValue)
                        ) {
                            availableEntry.value.forEach { combinations ->
                                val combinationArray =
                                    combinations.filter { it.key != attrKey }
                                        .map { it.key + "-" + it.value }
                                // Counter starts at 1, so one mismatching other pick is tolerated:
                                // with picks Color=Red, Size=M, Material=Wool, the combination
                                // Red/M/Cotton gives selectedArray size 2 and counter 2 for Color,
                                // so it is accepted. With two keys selectedArray has size 1 and
                                // every combination passes.
                                var counter = 1

                                selectedArray.forEach {
                                    if (combinationArray.contains(it))
                                        counter++
                                }
                                if (counter >= selectedArray.size) {
                                    // isEnabled keeps the value from being added twice when
                                    // several combinations match.
                                    if (!availableObject.isEnabled) {
                                        availableObject.value = attrValue
                                        availableObject.isSelected = true
                                        availableObject.isEnabled = true

                                        availableValues.add(availableObject)
                                    }
                                    pmapCombinations.add(combinations)
                                }
                            }
                        } else {
                            availableObject.value = attrValue
                            availableObject.isSelected = false

                            availableValues.add(availableObject)
                        }
                    }
                }

            variantObject.availableValues = availableValues
            variantsStructure.add(variantObject)
        }

        if (selectedVariantsValues.isNotEmpty()) {
            // With a single key, any value that some variant has is enabled.
            if (keys.size == 1) {
                product?.variants.orEmpty().forEach { variant ->
                    val variantValues =
                        variant?.attributes?.map { it.value } ?: emptyList()
                    variantsStructure.forEach { value ->
                        value.availableValues.forEach {
                            if (variantValues.contains(it.value)) {
                                it.isEnabled = true
                            }
                        }
                    }
                }
            } else {
                // contains compares the selection with each combination by List equality, which
                // relies on Attribute equals.
                val options = pmapCombinations.distinct()
                if (!options.contains(selectedVariantsValues)) {
                    // no combination matches the other selections: start from one that holds the value picked
                    variantName?.let { variantMap[it]?.get(selectedValue ?: "")?.firstOrNull() }?.let { setSelectedVariants(it) }
                    // Options holding the picked key and value override that starting combination;
                    // the last one found wins.
                    options.forEach { attribute ->
                        attribute.forEach {
                            if (it.key == variantName && it.value == selectedValue) {
                                setSelectedVariants(attribute)
                            }
                        }
                    }
                    // The selection is no valid combination: apply it again after a short delay
                    try {
                        // Re-running with the rebuilt selection lets the next pass reach the
                        // matching branch; the call returns here, so nothing is posted in this
                        // pass.
                        val delay = (100).toLong()
                        val position = keys.indexOfFirst { it.key == variantName }
                        Handler(Looper.getMainLooper()).postDelayed(
                            { applyVariantSelection(variantName, selectedVariantsValues[position].value) }, delay
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }

                    return
                } else {
                    val validOptions = pmapCombinations.distinct()
                    if (validOptions.isNotEmpty()) {
                        // Relies on every combination listing attributes in the same key order, so
                        // an index names the same key across options; values found there are
                        // enabled and all others disabled and unselected.
                        for (index in 0 until validOptions[0].size) {
                            val attribute = validOptions
                                .map { it[index] }.distinct()
                            val key = attribute[0].key
                            val values = attribute.map { it.value }
                            val variants = variantsStructure
                                .filter { it.key == key }
                                .map { it.availableValues }
                            variants.forEach { value ->
                                value.forEach {
                                    if (values.contains(it.value)) {
                                        it.isEnabled = true
                                    } else {
                                        it.isEnabled = false
                                        it.isSelected = false
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The product posted is the first variant whose attribute values equal the selection's
            // values in the same order.
            for (variant in product?.variants.orEmpty()) {
                val apply = variant?.attributes?.map { it.value } ?: emptyList()

                if (apply == selectedVariantsValues.map { it.value }) {
                    _onProduct.value = variant!!
                    break
                }
            }
        } else {
            // With no selection, every value is disabled.
            variantsStructure.forEach { value ->
                value.availableValues.forEach {
                    it.isEnabled = false
                }
            }
        }

        // The initial pass and later updates go to separate streams.
        if (variantName == null) {
            _onVariantValues.value = variantsStructure
        } else {
            _onUpdateVariantValues.value = variantsStructure
        }
    }

    /**
     * Copies each Attribute into a new one so later value edits don't reach the source list.
     */
    fun setSelectedVariants(attribute: List<Attribute>) {
        selectedVariantsValues = ArrayList(attribute.map { Attribute(it.key, it.value) })
    }

    fun loadProduct(product: Product, validator: Boolean?) {
        this.validator = validator
        this.product = product.also { newProduct ->
            newProduct.variants?.let { variants ->
                keys = variants.firstOrNull()?.attributes ?: ArrayList()
                keys.forEachIndexed { index, attribute ->
                    val attrKey = attribute.key ?: ""
                    // Each key gets a fresh inner map, replacing any built by an earlier load for
                    // the same key.
                    variantMap[attrKey] = LinkedHashMap()

                    variants.forEach { variant ->
                        val mapValue =
                            variant?.attributes?.get(index)?.value ?: ""

                        // Both branches append the variant's full attribute list; the else branch
                        // first creates the list for a new value.
                        if (variantMap[attrKey]?.containsKey(mapValue) == true) {
                            variant?.attributes?.let { variantMap[attrKey]?.get(mapValue)?.add(it) }
                        } else {
                            variantMap[attrKey]?.put(mapValue, ArrayList())
                            variant?.let { it ->
                                it.attributes?.let { attr ->
                                    variantMap[attrKey]?.get(mapValue)?.add(attr)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The default start is the first variant; with tracked quantity it becomes the first in
        // stock, or -1 if none, which the range check below turns into no selection.
        var selectVariant: Int = 0
        if (product.trackQuantity == true && product.variants != null) {
            selectVariant =
                product.variants!!.indexOfFirst { it?.quantity ?: 0 > 0 }
        }

        // For a product without variants the size falls back to -1, so nothing is selected.
        if (selectVariant >= 0 && selectVariant < (product.variants?.size ?: -1)) {
            product.variants?.get(selectVariant).also { variant ->
                setSelectedVariants(variant?.attributes ?: emptyList())
            }
        }

        // Builds the initial picker state before the product refresh is posted.
        applyVariantSelection(null, null)

        // validator is sent as a plain Boolean, with null read as false.
        _onRefreshProduct.value = Pair(product, validator == true)
    }
}
