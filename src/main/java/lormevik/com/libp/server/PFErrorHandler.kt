/*
 * Turns numeric error codes into what the user sees. handleError either opens a re-login screen
 * for authentication failures or shows an alert whose text comes from getSuggestedErrorMessage.
 * The lookup mixes codes defined in AndroidUtils.AsyncTaskWithProgressForApiWork with the local
 * codes declared here. Any code that is not listed gets a generic fallback message.
 */
package lormevik.com.libp.server

import android.app.Activity
import android.content.Intent
import lormevik.com.libp.utils.AndroidUtils

object PFErrorHandler {
    /**
     * The local codes are 20000028 to 20000031 plus 333. The branches of the when below are tried
     * in order, so if a value equalled one of the AndroidUtils codes, the branch that comes first
     * would catch it.
     */
    const val SAVE_STRUCTURE_FAILED = 20000028
    const val SAVE_PROJECT_FAILED = 20000029
    const val IN_ACTIVE = 333
    const val NOTHING_TO_SYNCHRONIZE = 20000030
    const val TABLE_NOT_FOUND = 20000031

    @JvmStatic
    fun <T: Activity> handleError(activity: Activity, code: Int, reLoginActivity : Class<T>? = null){
        // The re-login screen opens only when a class is given. An authentication error with a
        // null reLoginActivity falls through to the alert and shows the authentication message
        // instead.
        if(code == AndroidUtils.AsyncTaskWithProgressForApiWork.AUTHENTICATION_ERROR && reLoginActivity != null){
            activity.startActivity(Intent(activity, reLoginActivity))
        } else {
            AndroidUtils.showSimpleAlert(activity, "Feilmelding", getSuggestedErrorMessage(code))
        }
    }

    @JvmStatic
    fun getSuggestedErrorMessage(code: Int): String{
        // This fallback is kept for any code that no branch matches, so an unlisted code still
        // gets a readable message.
        var result = "Ukjent feil. Vennligst fors\u00f8k p\u00e5 nytt. Om problemet gjentar seg vennligst kontakt kundeservice."
        when (code) {
            AndroidUtils.AsyncTaskWithProgressForApiWork.NO_NETWORK_ERROR -> {
                result = "Internettilkobling mangler. Vennligst sjekk mobildata/wifi-innstillinger."
            }

            AndroidUtils.AsyncTaskWithProgressForApiWork.IO_ERROR -> {
                result = "Nettverksfeil under kommunikasjon med server. Vennligst fors\u00f8k p\u00e5 nytt."

            }

            AndroidUtils.AsyncTaskWithProgressForApiWork.UNEXPECTED_HTTP_CODE_ERROR,
            AndroidUtils.AsyncTaskWithProgressForApiWork.UNEXPECTED_HTTP_BODY_ERROR -> {
                result = "Uventet svar fra tjener. Vennligst fors\u00f8k p\u00e5 nytt. Om problemet gjentar seg vennligst kontakt kundeservice."

            }

            SAVE_STRUCTURE_FAILED,
            SAVE_PROJECT_FAILED -> {
                result = "Kunne ikke lagre respons fra server. Har du nok lagringsplass?"

            }

            AndroidUtils.AsyncTaskWithProgressForApiWork.AUTHENTICATION_ERROR -> {
                result = "> Hvis bruker har mistet tilgang ta kontakt administrator som kan sjekke ut tilgangen ved \u00e5: \nLogge inn > Min bedrift > Mobil-brukere, og \"Fjerne - / Gi tilgang\". \nEventuelt sette opp nytt passord for distribuering. \n"
            }

            IN_ACTIVE -> {
                result = "Kan ikke synkronisere overlevert kontroll. Hvis du allikevel vil synkronisere, aktiver kontrollen i Integrator og fors\u00f8k p\u00e5 ny."

            }
            NOTHING_TO_SYNCHRONIZE -> {
                result = "Ingenting \u00e5 synkronisere.."

            }
            TABLE_NOT_FOUND -> {
                result = "Fant ikke tabellen. Kanskje den er blitt slettet p\u00e5 server?"
            }
        }
        return result
    }
}
