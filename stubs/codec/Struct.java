// Stand-in for the RPC packet codec's struct base (the maker's serialisation SDK can't be had
// here): a struct writes its fields to a t0.f_2 and reads them back from a RequestConfig, each
// field under its own tag, in rising tag order.
package codec;

import t0.f_2;

public abstract class Struct {
    public abstract void writeTo(f_2 out);

    public abstract void readFrom(RequestConfig in);
}
