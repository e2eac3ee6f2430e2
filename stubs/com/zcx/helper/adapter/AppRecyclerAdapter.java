// Stand-in for the zcx helper framework: a RecyclerView adapter whose rows are ViewHolder classes
// registered per item class; each holder names its layout, which is scaled and bound on inflation.
package com.zcx.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class AppRecyclerAdapter<T> extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {
    protected Context context;
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();
    private List<T> list = new ArrayList<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<?> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public void clear() {
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        for (int i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i) == item.getClass()) {
                return i;
            }
        }
        for (int i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Constructor<? extends ViewHolder> constructor = holderClasses.get(viewType).getConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            int layout = constructor.newInstance(this, context, new View(context)).resourceId();
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            ScaleScreenHelperFactory.getInstance().loadView(view);
            ViewHolder holder = constructor.newInstance(this, context, view);
            BoundViewHelper.boundView(holder, view);
            holder.setIsRecyclable(holder.reuse());
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {
        protected AppRecyclerAdapter adapter;
        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.context = context;
        }

        public abstract void load(int position, T item);

        public abstract int resourceId();

        public abstract boolean reuse();
    }
}
