package app.bridge;

import app.actions.StartupTask;
import org.jetbrains.annotations.NotNull;

/** Base type of the payload objects; its serializer is created lazily. */
public abstract class PayloadData {
   @NotNull
   public static final PayloadDataSerializerHolder Companion = new PayloadDataSerializerHolder();
   /**
    * Separate from the subclass delegates, which use StartupTask 13 and 14.
    */
   public static final kotlin.Lazy serializerLazy$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new StartupTask(15));
}
