/*
 * Presents a list of MemberScope2 as a single scope by forwarding every query to each inner scope
 * in list order. Name queries concatenate the per-scope lists, so a name offered by two scopes
 * appears twice. The contributed-* methods let each scope append to the same caller-owned result
 * collection, so entries end up grouped by scope order.
 */
package unnamed

class CompositeMemberScope(inner: List<MemberScope2>) : MemberScope2 {

    /**
     * With an empty list, every name query returns an empty list and the result collections are
     * left unchanged.
     */
    private val scopes: List<MemberScope2> = inner

    override fun getFunctionNames(thisDescriptor: ClassDescriptorView): List<DeclarationName> {
        return scopes.flatMap { scope -> scope.getFunctionNames(thisDescriptor) }
    }

    override fun getContributedFunctions(
        thisDescriptor: ClassDescriptorView,
        name: DeclarationName,
        result: MutableCollection<FunctionDescriptor2>
    ) {
        scopes.forEach { it.getContributedFunctions(thisDescriptor, name, result) }
    }

    override fun getContributedVariables(
        thisDescriptor: ClassDescriptorView,
        name: DeclarationName,
        result: MutableCollection<FunctionDescriptor2>
    ) {
        scopes.forEach { it.getContributedVariables(thisDescriptor, name, result) }
    }

    override fun getContributedClassifiers(
        thisDescriptor: ClassDescriptorView,
        result: MutableList<ClassifierDescriptor>
    ) {
        scopes.forEach { it.getContributedClassifiers(thisDescriptor, result) }
    }

    override fun getVariableNames(thisDescriptor: ClassDescriptorView): List<DeclarationName> {

        return scopes.flatMap { scope -> scope.getVariableNames(thisDescriptor) }
    }
}
