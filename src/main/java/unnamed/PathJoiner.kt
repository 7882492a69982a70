/*
 * Joins the path segments with slashes; for example, [a, b] gives a/b.
 */
package unnamed

fun PathSegments.joinPath() =  segments.joinToString("/")
