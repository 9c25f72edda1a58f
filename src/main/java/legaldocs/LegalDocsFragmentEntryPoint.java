package legaldocs;

/** An entry point of the hand-built component graph: the component that implements it is what a cast to it finds. */
public interface LegalDocsFragmentEntryPoint {
}
