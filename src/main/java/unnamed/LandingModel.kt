package unnamed

import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.EdgeShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.World

/**
 * The physics of a landing (落地) wallpaper: its elements are bodies that fall inside the screen's
 * bounds and roll the way the phone is tilted. Screen pixels are [PIXELS_PER_METER] to a world metre.
 */
class LandingModel {
    private var density = 1f
    private var world = World(Vec2(0f, GRAVITY))

    fun setDensity(density: Float) {
        this.density = density
    }

    /** A new world the size of the surface, walled in on all four sides. */
    fun setSize(width: Int, height: Int) {
        world = World(Vec2(0f, GRAVITY))
        val w = width / PIXELS_PER_METER
        val h = height / PIXELS_PER_METER
        val bounds = world.createBody(BodyDef())
        val corners = arrayOf(Vec2(0f, 0f), Vec2(w, 0f), Vec2(w, h), Vec2(0f, h))
        for (i in corners.indices) {
            val edge = EdgeShape()
            edge.set(corners[i], corners[(i + 1) % corners.size])
            bounds.createFixture(edge, 0f)
        }
    }

    /** Puts the element of [point] into the world where the point starts. */
    fun initElement(point: DragPoint) {
        val def = BodyDef()
        def.type = BodyType.DYNAMIC
        def.position.set(point.posX * density / PIXELS_PER_METER, point.posY * density / PIXELS_PER_METER)
        val body = world.createBody(def)
        val shape = CircleShape()
        shape.m_radius = ELEMENT_RADIUS * density / PIXELS_PER_METER
        body.createFixture(shape, 1f).restitution = 0.3f
        point.bindTarget(body)
    }

    /** The phone's tilt ([x], [y], from the accelerometer) becomes the gravity the element falls by. */
    fun move(x: Float, y: Float, point: DragPoint) {
        world.gravity = Vec2(x, y)
        point.target?.isAwake = true
    }

    /** Advances the world by one frame. */
    fun reset() {
        world.step(1f / 60f, 6, 2)
    }

    /** Moves [point] to where its element now is. */
    fun bindElement(point: DragPoint) {
        val body = point.target ?: return
        point.posX = body.position.x * PIXELS_PER_METER
        point.posY = body.position.y * PIXELS_PER_METER
    }

    companion object {
        private const val PIXELS_PER_METER = 50f
        private const val GRAVITY = 10f
        private const val ELEMENT_RADIUS = 40f
    }
}
