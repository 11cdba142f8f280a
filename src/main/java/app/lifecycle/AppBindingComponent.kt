package app.lifecycle

import androidx.databinding.DataBindingComponent

/** The app's binding component: hands every binding the app's [ViewBindingAdapters]. */
class AppBindingComponent : DataBindingComponent {
    /**
     * One adapters instance serves every binding created through this component.
     */
    private val adapters: ViewBindingAdapters = ImageLoadingHelper()

    override fun getViewBindingAdapters(): ViewBindingAdapters = adapters
}
