/*
 * Builds the reflection-side pieces for Java resolution from a shared module, storage manager,
 * missing-class holder, class finder and descriptor resolver.
 * createLazyJavaPackageFragmentProvider builds the package fragment provider, and that result is
 * an input of createJavaResolverComponents, so callers run it first. Both functions hand the same
 * storageManager and notFoundClasses to the parts they construct, and fill the remaining slots
 * with DEFAULT or empty values.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.ReflectionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancement
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver

/**
 * Returns [JavaResolverComponents] for the given module.
 */
fun createJavaResolverComponents(
  module: ModuleDescriptor,
  storageManager: LockBasedStorage,
  notFoundClasses: NotFoundClasses,
  lazyJavaPackageFragmentProvider: LazyJavaPackageFragmentProvider,
  reflectKotlinClassFinder: KotlinClassFinder,
  deserializedDescriptorResolver: DeserializedDescriptorResolver,
  errorReporter: DiagnosticReporter
): JavaResolverComponents {
  // The adapter pairs the class finder with the descriptor resolver, and the module class resolver
  // gets the same finder, so both look classes up through one source.
  val classFinderAdapter = ClassFinderAdapter(reflectKotlinClassFinder, deserializedDescriptorResolver)
  val moduleClassResolver =
    ModuleClassResolver(module, notFoundClasses, storageManager, reflectKotlinClassFinder)
  // Only the flags, source element provider, constant loader and context settings come from
  // defaults here; the rest are parameters or were built above.
  return JavaResolverComponents(
    storageManager,
    module,
    BooleanFlags.DEFAULT,
    classFinderAdapter,
    moduleClassResolver,
    lazyJavaPackageFragmentProvider,
    notFoundClasses,
    errorReporter,
    JavaSourceElementProvider.DEFAULT,
    FunctionConstantLoader.DEFAULT.createLoader(),
    ContextSettings.DEFAULT.getSettings()
  )
}

fun createLazyJavaPackageFragmentProvider(
  javaClassFinder: JavaClassFinder,
  module: ModuleDescriptor,
  storageManager: LockBasedStorage,
  notFoundClasses: NotFoundClasses,
  reflectKotlinClassFinder: KotlinClassFinder,
  deserializedDescriptorResolver: DeserializedDescriptorResolver,
  errorReporter: DiagnosticReporter,
  javaSourceElementFactory: AdDecisionResolver,
  singleModuleClassResolver: ConfigResolver,
  packagePartProvider: PackagePartProvider = PackagePartProvider.DEFAULT
): LazyJavaPackageFragmentProvider {
  val javaResolverCache = NoOpTrackerSingleton.DO_NOTHING
  val enhancementStateCompanion = JavaTypeEnhancementState.Companion
  // The companion's enhancement state goes to this resolver, to SignatureEnhancement and to the
  // context, and this one qualifier resolver instance is shared by the enhancement and the
  // context.
  val annotationTypeQualifierResolver =
    AnnotationTypeQualifierResolver(
      storageManager,
      enhancementStateCompanion.想想想想畅转转玩玩转()
    )
  val signatureEnhancement =
    SignatureEnhancement(
      annotationTypeQualifierResolver,
      enhancementStateCompanion.想想想想畅转转玩玩转(),
      JavaTypeQualifiers(ReportLevelSettings.DEFAULT)
    )
  // The context reuses storageManager and module for the reflection types, starts with an empty
  // fragments list, and takes packagePartProvider as given, DEFAULT when omitted.
  return LazyJavaPackageFragmentProvider(
    JavaResolverContext(
      storageManager,
      javaClassFinder,
      reflectKotlinClassFinder,
      deserializedDescriptorResolver,
      javaResolverCache,
      errorReporter,
      EmptyContainer.EMPTY,
      ProviderFactory.DEFAULT,
      PackageFragmentsList(storageManager, emptyList()),
      javaSourceElementFactory,
      singleModuleClassResolver,
      packagePartProvider,
      SignatureConfig.DEFAULT,
      JavaSourceElementProvider.DEFAULT,
      module,
      ReflectionTypes(module, notFoundClasses),
      annotationTypeQualifierResolver,
      signatureEnhancement,
      JavaSyntheticResolver.DEFAULT,
      ReportLevelSettings.DEFAULT,
      ContextSettings.DEFAULT.getSettings(),
      enhancementStateCompanion.想想想想畅转转玩玩转(),
      object : ItemProvider {
        // Returns null for every class id, so this provider supplies no items.
        override fun queryItems(classId: ClassIdentity): List<ClassData>? = null
      }
    )
  )
}
