/*
 * ViewModel base that holds only a weak reference to the Context it was built with and falls back
 * to ContextHolder.application once that context is collected. The nested Factory keeps its own
 * weak reference and passes it to a subclass's public (Context) constructor, so view models
 * created through ViewModelProvider with this factory receive a context.
 */
package com.tencent.temm.basemodule.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.tmf.android.application.ContextHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ContextFragBaseViewModel extends ViewModel {

    @NonNull
    public final WeakReference<Context> contextRef;

    public ContextFragBaseViewModel(@NonNull Context context){
        contextRef = new WeakReference<>(context);

    }

    public Context getContext(){
        return contextRef.get() == null ? ContextHolder.application : contextRef.get();
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory{

        @NonNull
        public final WeakReference<Context> contextRef;
        public Factory(@NonNull Context context){
            contextRef = new WeakReference<>(context);
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                // The Context passed is null if the referent was already collected. Any reflection
                // failure falls through to NewInstanceFactory, which needs a public no-argument
                // constructor.
                Constructor<T> constructor = modelClass.getConstructor(Context.class);
                return constructor.newInstance(contextRef.get());
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return super.create(modelClass);
        }
    }
}
