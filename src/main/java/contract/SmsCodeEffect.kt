package contract

/** What AuthorizationSmsCodeViewModel emits for the SMS code screen to act on. */
interface SmsCodeEffect
