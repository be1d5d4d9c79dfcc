package va

/** The decompiled name of the app's ViewBinding delegate. */
typealias h_2<T> = viewbinding.ViewBindingDelegate<T>
