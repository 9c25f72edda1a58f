package repository

import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.model.contact.ContactStatus
import app.callback.MemberServiceRepository
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl

/**
 * This user's status as their contacts read it: users/<phone key>/user_status in the Realtime
 * Database, the same node that MainActivity sets offline on disconnect.
 */
class UserStatusRepository(private val memberRepository: MemberServiceRepository) {

    fun updateStatus(status: ContactStatus) {
        FirebaseDatabase.getInstance().getReference("users")
            .child((memberRepository as MemberServiceRepositoryImpl).getPhoneKey())
            .child("user_status")
            .setValue(status.level)
    }
}
