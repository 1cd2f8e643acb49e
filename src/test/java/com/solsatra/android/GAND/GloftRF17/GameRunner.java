package com.solsatra.android.GAND.GloftRF17;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Robolectric's runner, letting its sandbox load the program's own javax.microedition classes, and
 * giving the program's package a signing certificate and its permissions, as an installed app has.
 */
public class GameRunner extends RobolectricTestRunner {
	public GameRunner(Class<?> testClass) throws InitializationError { super(testClass); }

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// the social network's SDK's requests, whose connections' streaming setting is Android's (Streaming)
		b.addInstrumentedClass("com.facebook.Request");
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// the program's own javax.microedition classes; Android's khronos GL classes stay as Robolectric has them
				return (name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos."))
						|| super.shouldAcquire(name);
			}
		};
	}

	@Override
	protected java.util.Collection<Interceptor> findInterceptors() {
		java.util.List<Interceptor> all = new java.util.ArrayList<>(super.findInterceptors());
		all.add(new Streaming());
		return all;
	}

	/**
	 * HttpURLConnection.setChunkedStreamingMode, which Android's connection takes on a GET too (it
	 * sends no body), while the JDK's then refuses to read the answer: the JDK's default is kept.
	 */
	public static class Streaming extends Interceptor {
		public Streaming() {
			super(new MethodRef("java.net.HttpURLConnection", "setChunkedStreamingMode"));
		}

		@Override
		public Function<Object, Object> handle(MethodSignature signature) {
			return returnDefaultValue(signature);
		}

		@Override
		public MethodHandle getMethodHandle(String name, MethodType type) {
			return MethodHandles.dropArguments(MethodHandles.constant(Void.class, null).asType(MethodType.methodType(void.class)),
					0, type.parameterArray());
		}
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Installed.class;
	}

	/**
	 * Before each test the package is signed (the social network's start-up hashes its certificate)
	 * and holds the permissions its manifest asks for (its log-in checks the network's).
	 */
	public static class Installed extends DefaultTestLifecycle {
		@Override
		public void beforeTest(java.lang.reflect.Method method) {
			super.beforeTest(method);
			Application app = RuntimeEnvironment.getApplication();
			android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
			info.signatures = new Signature[] {new Signature("3082010a0282010100")};
			shadowOf(app).grantPermissions(info.requestedPermissions);
			holdFrames(false);
		}

		/** Whether the game's frames were stopped (its host paused) as the test before ended. */
		private static boolean wasHidden;

		/**
		 * The game kept running for the next test draws no frame while the test's environment is
		 * reset (a frame running on drew on a canvas the reset dropped): its frames stop between two
		 * frames at the test's end, as the host's pause stops them, and go on in the next test.
		 */
		@Override
		public void afterTest(java.lang.reflect.Method method) {
			holdFrames(true);
			super.afterTest(method);
		}

		private static void holdFrames(boolean hold) {
			if (javax.microedition.b.f.bgV == null)
				return;
			try {
				Class<?> game = Class.forName("com.solsatra.android.GAND.GloftRF17.S800x480.GameState");
				java.lang.reflect.Field lock = game.getDeclaredField("frameLock");
				java.lang.reflect.Field hidden = game.getDeclaredField("hidden");
				java.lang.reflect.Field last = game.getDeclaredField("lastFrameTime");
				lock.setAccessible(true);
				hidden.setAccessible(true);
				last.setAccessible(true);
				synchronized (lock.get(null)) {
					if (hold)
						wasHidden = hidden.getBoolean(null);
					hidden.setBoolean(null, hold || wasHidden);
					last.setLong(null, System.currentTimeMillis());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
