/*
 * Parses an animation's JSON property values into keyframe lists and wraps those lists in typed
 * animatable values. Each parse*Value method picks a ValueParser and a scale, then hands both to
 * parseKeyframes. The scale is ScaleUtils.dpScale() for sizes and points, and 1.0F for colors and
 * integers. parseKeyframes reads the "k" entry of a property object through KeyframeParser.
 * parsePathValue reads a "k" value made of path keyframes, and parseSplitPath chooses between that
 * path and separate x/y scalars. Every method reads from the JsonReader's current position, and
 * fixKeyframeEndValues runs once a whole keyframe list has been read.
 */
package app.vpn.service;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;
import androidx.annotation.Nullable;
import app.anim.LottieComposition;
import app.anim.keyframe.PathKeyframe;
import app.anim.model.AnimatableValue;
import app.anim.model.ColorAnimatableValue;
import app.anim.model.IntegerAnimatableValue;
import app.anim.model.PathAnimatableValue;
import app.anim.model.PointAnimatableValue;
import app.anim.model.ScalarAnimatableValue;
import app.anim.model.SplitPointValue;
import app.anim.parser.ColorParser;
import app.anim.parser.IntParser;
import app.anim.parser.KeyframeParser;
import app.anim.parser.PathParser;
import app.anim.parser.ScalarParser;
import app.anim.parser.ValueParser;
import app.anim.parser.Vec2Parser;
import app.anim.utils.ScaleUtils;
import app.anim.value.Keyframe;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lottie's keyframe and value parsers, as LogHub.DeviceHelpers.DeviceInfo held them in the first
 * commit (fixKeyframeEndValues and parsePoint stay there). A partial copy of the library with no
 * callers: it reads Lottie's package-private parser types, so it stays out of the build with the
 * other library copies (build/library-copies.txt).
 */
final class LottieValueParsers {
    /**
     * Reads the "k" value of a position path. Each array entry becomes a PathKeyframe tied to the
     * composition and parsed with PathParser at dp scale. Any other value becomes one static
     * keyframe.
     */
    public static PathAnimatableValue parsePathValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        List keyframes = new ArrayList<>();
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                // An object entry is an animated keyframe. Anything else is parsed as a
                // static value.
                boolean isObject = reader.peek() == JsonToken.BEGIN_OBJECT;
                Keyframe keyframe = KeyframeParser.parse(reader, composition, ScaleUtils.dpScale(),
                        PathParser.INSTANCE, isObject);
                keyframes.add(new PathKeyframe(composition, keyframe));
            }
            reader.endArray();
            // Runs only in the array branch, after the closing bracket, when every keyframe of the
            // list is known; the single static keyframe in the else branch skips it.
            fixKeyframeEndValues(keyframes);
        } else {
            // A non-array value is a single static point scaled to dp.
            keyframes.add(new Keyframe(parsePoint(reader, ScaleUtils.dpScale())));
        }
        return new PathAnimatableValue(keyframes);
    }

    /**
     * Reads an animated property object. Only "k" is used. A string in place of the object
     * is an expression: a warning is added and an empty list returned.
     */
    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition,
                                                       float scale, ValueParser<T> valueParser)
            throws IOException {
        // A raw list, so the Keyframe<T> values from KeyframeParser can be added and the list
        // returned as List<Keyframe<T>>.
        List keyframes = new ArrayList<>();
        if (reader.peek() == JsonToken.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }
        reader.beginObject();
        // Keys other than "k" are skipped. A repeated "k" appends its keyframes to the same list.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "k":
                    // There are three array shapes of "k". [1, 2] starts with a number and gives
                    // one static keyframe. [{...}, {...}] gives one animated keyframe per entry.
                    // [] peeks END_ARRAY, so the loop adds nothing and the list stays empty.
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        // a bare array of numbers is one static value
                        if (reader.peek() == JsonToken.NUMBER) {
                            // An array that starts with a number is one static value, not
                            // a list of keyframes.
                            keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, false));
                        } else {
                            while (reader.hasNext()) {
                                keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, true));
                            }
                        }
                        reader.endArray();
                    } else {
                        // A non-array "k", such as 5, gives one static keyframe.
                        keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, false));
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Runs on every list read from the object, including an empty or one-entry list.
        fixKeyframeEndValues(keyframes);
        return keyframes;
    }

    @Nullable
    public static <T> List<Keyframe<T>> parseKeyframesUnscaled(JsonReader reader, LottieComposition composition,
                                                               ValueParser<T> valueParser) throws IOException {
        // The unscaled form for values with no dp size, used below for colors and integers.
        return parseKeyframes(reader, composition, 1.0F, valueParser);
    }

    public static ColorAnimatableValue parseColorValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new ColorAnimatableValue(parseKeyframesUnscaled(reader, composition, ColorParser.INSTANCE));
    }

    public static ScalarAnimatableValue parseScalarValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        return parseScalarValueWithScale(reader, composition, true);
    }

    /**
     * isDp picks ScaleUtils.dpScale() for sizes, or 1.0F for values without a unit.
     */
    public static ScalarAnimatableValue parseScalarValueWithScale(JsonReader reader,
                                                                  LottieComposition composition,
                                                                  boolean isDp) throws IOException {
        return new ScalarAnimatableValue(parseKeyframes(reader, composition,
                isDp ? ScaleUtils.dpScale() : 1.0F, ScalarParser.INSTANCE));
    }

    public static IntegerAnimatableValue parseIntegerValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new IntegerAnimatableValue(parseKeyframesUnscaled(reader, composition, IntParser.INSTANCE));
    }

    public static PointAnimatableValue parsePointValue(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new PointAnimatableValue(parseKeyframes(reader, composition, ScaleUtils.dpScale(),
                Vec2Parser.INSTANCE));
    }

    /**
     * A "k" path takes precedence over separate "x"/"y" values. If neither a path nor a
     * numeric coordinate is present, the SplitPointValue components stay null.
     */
    public static AnimatableValue<PointF, PointF> parseSplitPath(JsonReader reader,
                                                                 LottieComposition composition)
            throws IOException {
        reader.beginObject();
        PathAnimatableValue pathValue = null;
        boolean hasExpressions = false;
        ScalarAnimatableValue xValue = null;
        ScalarAnimatableValue yValue = null;
        // Reads up to the object's end, so entries that come after "k" are still consumed once a
        // path has been found.
        while (reader.peek() != JsonToken.END_OBJECT) {
            switch (reader.nextName()) {
                case "k":
                    pathValue = parsePathValue(reader, composition);
                    break;
                case "x":
                    // A string coordinate is an expression. It is skipped, and one warning
                    // is added after the object is read.
                    if (reader.peek() == JsonToken.STRING) {
                        reader.skipValue();
                        hasExpressions = true;
                    } else {
                        xValue = parseScalarValue(reader, composition);
                    }
                    break;
                case "y":
                    if (reader.peek() == JsonToken.STRING) {
                        reader.skipValue();
                        hasExpressions = true;
                    } else {
                        yValue = parseScalarValue(reader, composition);
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Only one warning is added, however many coordinates were expressions.
        if (hasExpressions) {
            composition.addWarning("Lottie doesn't support expressions.");
        }
        if (pathValue != null) {
            return pathValue;
        }
        // Example: {"x": {"k": 3}, "y": "expr"} gives a static x value, a null y value and one
        // warning.
        return new SplitPointValue(xValue, yValue);
    }
}
