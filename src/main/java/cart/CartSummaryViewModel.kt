package cart

import ui.base.AppContextWrapper
import ui.base.BaseViewModel

// The types app.fashion.details.FashionDetailsModule registers (CartSummaryViewModelFactory,
// CartFactory, ProductFactory) besides the screens' view models; no code reads a member of them.

class CartSummaryViewModel(appContextWrapper: AppContextWrapper) : BaseViewModel(appContextWrapper)

class CartFactoryResult

class ProductFactoryResult
