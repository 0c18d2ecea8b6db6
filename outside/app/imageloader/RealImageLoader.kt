/*
 * Loads images through coroutines. The constructor builds a component registry of mappers, keyers,
 * fetchers and decoders, each registered against an input class, and an interceptor list that ends
 * in an EngineInterceptor. execute copies the request with the loader's defaults and rejects null
 * data. It then registers a lifecycle delegate, looks in the memory cache for a bitmap to show
 * first, resolves the size and runs applyTransition on the request's interceptor dispatcher. The
 * result reaches the target through notifySuccess or notifyError, and any failure other than
 * cancellation is turned into an ErrorResult.
 */
package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import app.builders.withContext
import app.coroutines.DispatcherRegistry
import app.decoders.DecoderFactory
import app.dispatchers.MainDispatcherHolder
import app.fetchers.DataFetcherFactory
import app.fetchers.NetworkFetcherFactory
import app.handlers.HandlerDispatcher
import app.interceptors.EngineInterceptor
import app.jobs.JobFactory
import app.jobs.JobLookup
import app.keyers.FileKeyer
import app.keyers.UriKeyer
import app.mappers.DataMapper
import app.memorycache.MemoryCache
import app.requests.DefaultRequestOptions
import app.requests.ErrorResult
import app.requests.ImageRequest
import app.requests.ImageResult
import app.requests.LifecycleRequestDelegate
import app.requests.NullRequestData
import app.requests.NullRequestDataException
import app.requests.SuccessResult
import app.services.RequestService
import app.targets.ImageTarget
import app.transitions.NoneTransition
import app.utils.ImageLoaderOptions
import app.utils.RequestDrawables
import app.utils.SystemCallbacks
import app.viewtargets.TransitionTarget
import okhttp3.HttpUrl
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

/**
 * The default implementation of [ImageLoader].
 */
internal class RealImageLoader(
    val context: Context,
    val defaults: DefaultRequestOptions,
    val memoryCacheLazy: Lazy<MemoryCache?>,
    diskCacheLazy: Lazy<*>,
    fileSystemLazy: Lazy<*>,
    componentRegistry: ComponentRegistry?,
    val options: ImageLoaderOptions
) : ImageLoader {

    /**
     * The scope joins the immediate form of the main HandlerDispatcher, a job from JobFactory and
     * a ScopeExceptionHandler bound to this loader.
     */
    val scope = run {
        val job = JobFactory.supervisorJob()
        DispatcherRegistry.defaultDispatcher
        com.bumptech.glide.e_2.k((MainDispatcherHolder.dispatcher as HandlerDispatcher).immediate + job + ScopeExceptionHandler(this))
    }
    val requestService: RequestService
    val components: ComponentRegistry
    val interceptors: List<Any?>

    init {
        // One SystemCallbacks instance is shared by RequestService and by the EngineInterceptor
        // added at the end of init.
        val systemCallbacks = SystemCallbacks(this)
        requestService = RequestService(this, systemCallbacks)
        // The builder is seeded from the caller's registry, which may be null, and the built-in
        // components are appended after its entries.
        val registry = ComponentRegistryBuilder(componentRegistry)
        // Mappers
        registry.addMapper(DataMapper(2), HttpUrl::class.java)
        registry.addMapper(DataMapper(5), String::class.java)
        registry.addMapper(DataMapper(1), Uri::class.java)
        // Uri gets two mappers here. Each registration is kept in order in the lists copied
        // further down.
        registry.addMapper(DataMapper(4), Uri::class.java)
        // The boxed Integer class is used because request data arrives as an object, so the
        // primitive int class would never match it.
        registry.addMapper(DataMapper(3), Int::class.javaObjectType)
        registry.addMapper(DataMapper(0), ByteArray::class.java)
        // Keyers
        val keyers = registry.keyers
        keyers.add(Pair(UriKeyer(), Uri::class.java))
        keyers.add(Pair(FileKeyer(options.addLastModifiedToFileCacheKey), File::class.java))
        // Fetchers
        registry.addFetcher(NetworkFetcherFactory(fileSystemLazy, diskCacheLazy, options.respectCacheHeaders), Uri::class.java)
        registry.addFetcher(DataFetcherFactory(5), File::class.java)
        registry.addFetcher(DataFetcherFactory(0), Uri::class.java)
        registry.addFetcher(DataFetcherFactory(3), Uri::class.java)
        registry.addFetcher(DataFetcherFactory(6), Uri::class.java)
        registry.addFetcher(DataFetcherFactory(4), Drawable::class.java)
        registry.addFetcher(DataFetcherFactory(1), Bitmap::class.java)
        registry.addFetcher(DataFetcherFactory(2), ByteBuffer::class.java)
        // Decoders
        val decoders = registry.decoderFactories
        decoders.add(DecoderFactory(options.bitmapFactoryMaxParallelism, options.bitmapFactoryExifOrientationPolicy))

        // The registered interceptors are copied once, so components and interceptors start from
        // the same snapshot.
        val registeredInterceptors = registry.interceptors.toList()
        components = ComponentRegistry(
            registeredInterceptors,
            registry.mappers.toList(),
            keyers.toList(),
            registry.fetcherFactories.toList(),
            decoders.toList()
        )
        // EngineInterceptor is appended after every registered interceptor and is kept out of
        // components.
        interceptors = registeredInterceptors + EngineInterceptor(this, systemCallbacks, requestService)
    }

    private val isShutdown = AtomicBoolean(false)

    /**
     * Runs one request and returns its result. For type 0 it also passes the request lifecycle to
     * an extra call, and it rethrows only on cancellation.
     */
    suspend fun execute(request: ImageRequest, type: Int): ImageResult {
        // Bind the request to its lifecycle and the calling job.
        val job = JobLookup.jobOf(coroutineContext)
        val lifecycle = request.lifecycle
        val targetDelegate = LifecycleRequestDelegate(lifecycle, job)
        // The caller's request is left as it is. A copy gets this loader's defaults and a null
        // resolvedValue, and that copy is used from here on.
        val builder = ImageRequest.newBuilder(request)
        builder.defaults = defaults
        builder.resolvedValue = null
        val initialRequest = builder.build()
        val eventListener = EventListener.NONE

        try {
            // Ensure the request is not missing the 'data' field.
            if (initialRequest.data === NullRequestData.INSTANCE) {
                throw NullRequestDataException("The request's data is null.")
            }
            // The delegate is removed in the finally block, which runs on every exit path,
            // including a throw before this line.
            lifecycle.a(targetDelegate) // Start the request (lifecycle)
            if (type == 0) {
                com.bumptech.glide.e_2.x0(initialRequest.lifecycle)
            }

            // Check the memory cache.
            val memoryCache = memoryCacheLazy.value
            val cacheKey = initialRequest.memoryCacheKey
            // With no cache or no key the lookup is skipped. Otherwise a miss in the strong cache
            // falls back to the weak cache, and a miss in both gives null.
            val readResult = if (memoryCache == null || cacheKey == null) null else (memoryCache.strongCache.get(cacheKey) ?: memoryCache.weakCache.get(cacheKey))
            val cachedDrawable = readResult?.bitmap
            val cached = if (cachedDrawable == null) null else BitmapDrawable(initialRequest.context.resources, cachedDrawable)
            // A cached bitmap wins over the configured placeholder. The placeholder is resolved
            // only on a cache miss.
            val placeholder = cached ?: RequestDrawables.resolve(initialRequest, initialRequest.placeholderDrawable, initialRequest.placeholderResId, initialRequest.defaults.placeholder)
            initialRequest.target?.onStart(placeholder)
            // Resolve the size, then run the interceptor chain.
            val size = initialRequest.sizeResolver.size()
            // The size is resolved first, and the chain then runs on interceptorDispatcher with
            // the cached bitmap, which may be null.
            val result = withContext(initialRequest.interceptorDispatcher) { applyTransition(initialRequest, this@RealImageLoader, size, eventListener, cachedDrawable) }

            // Complete the request.
            when (result) {
                is SuccessResult -> notifySuccess(result, initialRequest.target, eventListener)
                is ErrorResult -> notifyError(result, initialRequest.target, eventListener)
            }
            return result
        } catch (throwable: Throwable) {
            // On the JVM the coroutine CancellationException is this class, so a cancelled request
            // is rethrown and not turned into an error.
            if (throwable !is CancellationException) {
                // Every other throwable becomes an ErrorResult that is delivered to the target and
                // returned, so execute does not throw for it.
                val result = RequestService.errorResult(initialRequest, throwable)
                notifyError(result, initialRequest.target, eventListener)
                return result
            } else {
                initialRequest.listener
                throw throwable
            }
        } finally {
            targetDelegate.lifecycle.c(targetDelegate)
        }
    }

    /** Hands the error drawable to the target, through its transition where it has one. */
    fun notifyError(result: ErrorResult, target: ImageTarget?, eventListener: EventListener) {
        // The error result's drawable is taken from result.drawable, and the request is read from
        // the result, not from the caller.
        val request = result.request
        val throwable = result.drawable
        // A TransitionTarget whose factory returns NoneTransition gets onError directly. A plain
        // target gets onError as well, and a null target gets nothing.
        if (target is TransitionTarget) {
            val transition = request.transitionFactory.create(target, result)
            if (transition is NoneTransition) {
                target.onError(throwable) // No transition: set the error result directly.
            } else {
                transition.transition() // The transition sets the error result itself.
            }
        } else {
            target?.onError(throwable)
        }
        request.listener
    }

    /** Hands the result drawable to the target, through its transition where it has one. */
    fun notifySuccess(result: SuccessResult, target: ImageTarget?, eventListener: EventListener) {
        val request = result.request
        val drawable = result.drawable
        // This follows the same branching as notifyError: a NoneTransition or a plain target means
        // a direct onSuccess, any other transition delivers the drawable itself, and a null target
        // gets nothing.
        if (target is TransitionTarget) {
            val transition = request.transitionFactory.create(target, result)
            if (transition is NoneTransition) {
                target.onSuccess(drawable) // No transition: set the result directly.
            } else {
                transition.transition() // The transition sets the result itself.
            }
        } else {
            target?.onSuccess(drawable)
        }
        request.listener
    }
}
