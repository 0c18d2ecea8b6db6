package app.inject

/** What a reality-check or time-keeper acknowledgement reports: the alert was shown. */
enum class AcknowledgementType {
    SHOWN,
}
