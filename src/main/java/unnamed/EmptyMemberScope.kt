/*
 * Provides a member scope that contributes nothing: classifier names are null, the classifier
 * lookup returns null and every descriptor lookup returns an empty list. The two name-set methods
 * build their sets by filtering getContributedDescriptors for FunctionDescriptor2 results, so they
 * stay empty unless a subclass overrides getContributedDescriptors.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class EmptyMemberScope : MemberScope {
    override fun getClassifierNames(): Set<DeclarationName>? = null

    override fun getContributedClassifier(name: DeclarationName, location: HasLocation): ClassifierDescriptor? = null

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: Function1<DeclarationName, Boolean>): Collection<Descriptor> = emptyList()

    override fun 想想想想畅转转玩玩转(name: DeclarationName, location: HasLocation): Collection<FunctionDescriptor2> = emptyList()

    override fun 玩畅畅想畅转畅畅想转(name: DeclarationName, location: HasLocation): Collection<VariableDescriptor> = emptyList()

    override fun 转想玩畅想(): Set<DeclarationName> = getContributedDescriptors(DescriptorKindFilter.想想想想畅想, kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转()).filterIsInstance<FunctionDescriptor2>().map { it.getName() }.toSet()

    /**
     * Although it passes a different kind filter than 转想玩畅想, it also keeps only
     * FunctionDescriptor2 results.
     */
    override fun 想畅畅畅转(): Set<DeclarationName> = getContributedDescriptors(DescriptorKindFilter.畅畅转想转玩想玩, kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转()).filterIsInstance<FunctionDescriptor2>().map { it.getName() }.toSet()
}
