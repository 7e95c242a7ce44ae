package unnamed

/** A no-argument action whose result the caller may ignore. */
interface Action0 : () -> Any?
