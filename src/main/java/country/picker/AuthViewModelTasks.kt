package country.picker

import com.elnevik.storefrontapp.data.auth.models.Country
import kotlinx.coroutines.delay

/** Keeps the first of the bundled [countries] (the store's region leads the list) as the selected one until the user picks another. */
suspend fun selectFirstCountry(viewModel: AuthViewModel, countries: List<Country>) {
    // A country already selected is kept, and an empty list selects nothing.
    if (viewModel.selectedCountry.value == null) countries.firstOrNull()?.let { viewModel.setSelectedCountry(it) }
}

/** Counts [seconds] down to 0 in the view model's smsTimeoutTimer, one step a second. */
suspend fun countDown(seconds: Int, viewModel: AuthViewModel) {
    // For example, 3 sets 3, 2, 1, 0 with three one-second waits. There is no wait after 0, and
    // negative seconds set nothing.
    for (left in seconds downTo 0) {
        viewModel.smsTimeoutTimer.value = left
        if (left > 0) delay(1000)
    }
}
