package phone

/** The phone calls (fake call, push-token record) are the common repository's; DI hands the same one out. */
typealias PhoneRepository = app.tasks.CommonRepository
