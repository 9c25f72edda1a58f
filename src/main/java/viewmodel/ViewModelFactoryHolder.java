package viewmodel;

/** An entry point of the hand-built component graph: the component that implements it is what a cast to it finds. */
public interface ViewModelFactoryHolder {
    /** The view models that the factory can create, each mapped to true. */
    java.util.Map<Class<?>, Boolean> viewModelFactory();
}
