package contract

/** What the SMS code screen hands to AuthorizationSmsCodeViewModel.handleEvent. */
interface SmsCodeEvent
