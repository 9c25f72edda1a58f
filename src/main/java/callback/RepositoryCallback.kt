package callback

import app.callback.MemberServiceRepository as UserRepository

/** Holds the user repository, set through the field after construction. */
class RepositoryCallback {
    lateinit var repository: UserRepository
}
