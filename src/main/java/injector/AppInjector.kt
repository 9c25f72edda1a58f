package injector

import com.priveno.android.PriveNo

/** Injects the application object; PriveNo asks its component for this once, before onCreate's work. */
interface AppInjector {
    fun injectPriveNo(priveNo: PriveNo)
}
