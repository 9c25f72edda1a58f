package factoryargs

/** What the injected view model factory builds each view model's component from. */
class HiltFactoryArgs(val kind: Int, val appComponent: Any, val singletonComponent: Any)
