/*
 * Declares a HelperBase subclass whose constructor is private, so no code outside the class can
 * create an instance.
 */
package unnamed

class NonInstantiableHelper private constructor() : HelperBase()
