package app.format

/** The full number as the back-end takes it: the dial code, then the number. */
fun formatedPhoneNumber(dialCode: String?, phoneNumber: String): String = "${dialCode.orEmpty()}$phoneNumber"
