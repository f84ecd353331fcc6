/*
 * An empty final subclass of a_2 with both type arguments Object.
 */
package app.scope;

import i3.a_2;

public final class PlaceholderObject extends a_2<Object, Object> {

}
