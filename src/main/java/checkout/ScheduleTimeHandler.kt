package checkout

/** The flat checkout's date and time picker of a pickup or a visit is the checkouts' one date picker. */
typealias ScheduleTimeHandler = deliverymethod.SelectDateFragment
