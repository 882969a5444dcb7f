/*
 * Wraps another ValueAdapter so nulls are handled here. On read, a null token yields null; on
 * write, a null value emits a null. Every other value goes to the delegate unchanged.
 */
package app.adapter;

import java.io.IOException;

import app.stream.ValueReader;
import app.stream.ValueToken;
import app.stream.ValueWriter;

/**
 * 处理空类型解析的类型处理器
 * 读到null或写入null时直接处理null,其余情况交给被委托的类型处理器
 */
public class NullSafeTypeAdapter extends ValueAdapter 
{
    /**
     * 被委托的类型处理器对象
     */
    public final ValueAdapter delegate;

    /**
     * 使用类型处理器初始化此空类型解析处理器
     * @param delegate 使用到的目标类型的类型处理器
     */
    public NullSafeTypeAdapter(ValueAdapter delegate) 
    {
        this.delegate = delegate;
    }

    @Override
    public Object read(ValueReader in) throws IOException 
    {
        if (in.peek() == ValueToken.NULL) 
        {
            // The null token must be consumed before returning, or the reader would still be
            // positioned on it.
            in.nextNull();
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public void write(ValueWriter out, Object value) throws IOException 
    {
        if (value == null) {
            out.nullValue();
        } 
        else 
        {
            delegate.write(out, value);
        }
    }
}
