package factories

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import factoryargs.HiltFactoryArgs
import helpers.NotificationHelper
import viewmodel.ViewModelFactoryEntryPoint
import viewmodel.factory.ClassRoutingViewModelFactory

/**
 * A fragment's view model factory: the view models that the component graph builds come from its
 * factory, any other class from the fragment's default factory.
 */
object ViewModelFactories {
    @JvmStatic
    fun getFragmentFactory(fragment: Fragment, delegateFactory: ViewModelProvider.Factory): ViewModelProvider.Factory {
        val component = NotificationHelper.getEntryPoint(ViewModelFactoryEntryPoint::class.java, fragment) as ActivityComponent
        val activityComponent = component.viewModelFactory
        return ClassRoutingViewModelFactory(
            activityComponent.viewModelFactory(),
            delegateFactory,
            HiltFactoryArgs(1, activityComponent.appComponent, activityComponent.singletonComponent),
        )
    }
}
