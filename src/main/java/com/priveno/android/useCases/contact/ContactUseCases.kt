/*
 * Wraps contact operations in one class whose methods each cast a stored dependency to the type
 * they need and turn thrown exceptions into Result values. The constructor chosen fixes both the
 * dependency and the type code. That code then selects between two operations in saveContact and
 * deleteContact. Most methods call a ContactManager, but getContactsAlertHistory needs the
 * ContactRepository given to the second constructor, so callers must pair the constructor with the
 * methods they use.
 */
package com.priveno.android.useCases.contact

import android.util.Log
import com.priveno.android.model.contact.Contact
import com.priveno.android.network.repository.contact.ContactServiceRepositoryImpl
import com.priveno.android.utils.OrganizationManager
import com.priveno.android.utils.contacts.ContactManager
import app.common.CommonUtils.toUserFailure
import app.contact.events.ContactRepository

// Each instance backs a single use case; [type] picks the behaviour of the shared methods.
class ContactUseCases {

    /**
     * Read only by saveContact (0 creates) and deleteContact (1 deletes); any other value takes
     * the other branch.
     */
    val type: Int
    /**
     * Held as Any and cast inside each method, so a dependency of the wrong type throws
     * ClassCastException at that cast.
     */
    val dependency: Any

    constructor(manager: ContactManager, type: Int) {
        this.type = type
        this.dependency = manager
    }

    constructor(repository: ContactRepository) {
        this.type = 8
        this.dependency = repository
    }

    constructor(contactManager: ContactManager, organizationProvider: OrganizationManager) {
        this.type = 5
        this.dependency = contactManager
    }

    suspend fun getContacts(pullFromCache : Boolean, forceRefresh : Boolean): Result<List<Contact>> {
        // This cast sits outside runCatching, so a wrong dependency throws here instead of coming
        // back as a failed Result.
        val contactManager = dependency as ContactManager
        // getOrElse unwraps the nested Result: the caller gets the manager's own Result, or a
        // failure holding whatever was thrown.
        return runCatching {
            contactManager.loadContacts(
                pullFromCache = null,
                forceRefresh = forceRefresh
            )
        }.getOrElse { Result.failure(it) }
    }

    suspend fun getContactsAlertHistory(timestamp : Long) = run {
        Log.d("LoadingAlerts", "Loading alerts for timestamp = $timestamp")
        val repository = dependency as ContactRepository
        runCatching(block = {
            val alerts = (repository as ContactServiceRepositoryImpl).loadContactAlertHistory(timestamp)
            Log.d("LoadingAlerts", "Loading alerts for timestamp = $alerts")
            alerts
        }).mapCatching { alerts ->
            Log.d("LoadingAlerts", "Response = $alerts")
            // Each alert is mapped with toAlertHistory, then wrapped in Result.success so that
            // getOrElse below yields a Result on both success and failure.
            Result.success(alerts.map { it.toAlertHistory() })
        }.getOrElse {
            Log.d("LoadingAlerts", "Error = " + it.localizedMessage)
            Result.failure(it)
        }
    }

    /**
     * With type 0 it creates a contact from names, email, formatted phone and the country's dial
     * code; any other type updates phone, email and names on the existing contact.
     */
    suspend fun saveContact(contact: Contact) = if(type == 0){
        //create Contact
        runCatching(block = {
           (dependency as ContactManager).createContact(
                name = contact.firstName, contact.lastName, contact.email,
                contact.formattedPhone,
                countryCode = contact.country.dialCode)
        }).mapCatching { Result.success(it) }.toUserFailure()

    }else{
        val contactManager = dependency as ContactManager
        runCatching(block =  {  contactManager.updateContactInfo(
            phone = contact.phone,
            email = contact.email,
            firstName = contact.firstName,
            lastName = contact.lastName,
        ) }).mapCatching { Result.success(it) }.toUserFailure()

    }

    /**
     * Type 1 deletes the contact; any other type, such as 8 or 5, loads that contact's details
     * instead and skips the Result.success wrap.
     */
    suspend fun deleteContact(contactId : String) = if(type == 1){
        //Delete specific Contact
        val contactManager = dependency as ContactManager
            runCatching(block = {
                contactManager.deleteContact(
                    contactId = contactId
                )
        }).mapCatching { Result.success(it) }.toUserFailure()
    }else{
        //load details of Contact
        val contactManager = dependency as ContactManager
        runCatching(block = {
            contactManager.loadContactDetail(
                contactId = contactId
            )
        }).toUserFailure()
    }


    /**
     * As in saveContact, the manager's return value is wrapped in Result.success before
     * toUserFailure is applied.
     */
    suspend fun deleteMultipleContacts(contactIds : ArrayList<String>) = run {
        val contactManager = dependency as ContactManager
        runCatching(block = {
            contactManager.deleteContacts(
                contactIds = contactIds
            )
        }).mapCatching { Result.success(it) }.toUserFailure()
    }


    suspend fun updateContactSettingDetail(contactId : String,
                                                details : Map<String,Any?>) = run {
      val contactManager = dependency as ContactManager
      runCatching(block = {
          contactManager.updateContactSettings(
              contactId = contactId,
              contactSettings = details
          )
        }).mapCatching { Result.success(it) }.toUserFailure()
    }


    /**
     * Any exception, including a failed cast of dependency, is swallowed and turned into null.
     */
    suspend fun getEmergencyContact() : Contact?{
       return runCatching( block = {
            (dependency as ContactManager).fetchEmergencyCallingContact()
        }).getOrNull()
    }

}
