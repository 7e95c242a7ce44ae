package com.ralvaria.kolb_general.custom

import android.graphics.PointF
import android.view.MotionEvent
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Turns raw two-finger events into callbacks. Rotation fires only after at least minRotation of
 * turning in one direction, and minScale does the same for scale.
 */
class StickerManager(
    private val mListener: OnRotationGestureListener, // Listener para eventos de rotação e escala
    private val minRotation: Float,
    private val minScale: Float
) {

    // Interface para notificar eventos de rotação e escala
    interface OnRotationGestureListener {
        fun onRotation(angle: Float, midPoint: PointF) // Evento de rotação
        fun onScale(scaleFactor: Float) // Evento de escala
    }

    private var mPrevScale = 1f      // Escala anterior
    private var prevMidPoint = PointF() // Ponto médio anterior
    private var mPrevAngle = 0.0    // Ângulo anterior
    private var scaleAccumulated = 1f // Escala acumulada
    private var rotationAccumulated = 0f  // Rotação acumulada
    var isRotating = false           // Flag para indicar se está rotacionando

    // Função auxiliar para calcular o ângulo entre dois pontos
    private fun calculateAngle(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())
    }

    // Função para acumular escala
    fun onScale(scaleFactor: Float) {
        // Only factors on the same side of 1 as the previous one are multiplied in. Example with
        // minScale 0.1: 1.05 seeds the sum, then 1.06 gives 1.113, which fires onScale(1.113) and
        // resets to 1.
        if ((scaleFactor > 1 && mPrevScale > 1) || (scaleFactor < 1 && mPrevScale < 1)) {
            // Multiplica a escala acumulada
            scaleAccumulated *= scaleFactor

            // Verifica se a escala acumulada ultrapassa o limite
            if (abs(scaleAccumulated - 1) >= minScale) {
                mListener.onScale(scaleAccumulated)
                scaleAccumulated = 1f // Reseta
            }
        } else {
            scaleAccumulated = scaleFactor // Reinicia se mudar de direção
        }

        mPrevScale = scaleFactor // Atualiza a escala anterior
    }

    fun onTouchEvent(event: MotionEvent, sticker: Sticker): Boolean {

        // Verifica se o sticker é o que deve ser movido
        if (sticker.id != stickerIdWithMoviment || event.pointerCount != 2) {
            return false
        }

        // Calcula o ponto médio dos dois dedos
        val midPoint = PointF(
            (event.getX(0) + event.getX(1)) / 2.0f,
            (event.getY(0) + event.getY(1)) / 2.0f
        )

        // Calcula o ângulo entre os dois dedos
        val angle = calculateAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1))

        // Lógica para acumular e acionar com base nos eventos de toque
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // Finaliza rotação
                isRotating = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Calcula a diferença de rotação
                var deltaAngle = angle - mPrevAngle
                if (deltaAngle > PI) deltaAngle -= 2 * PI else if (deltaAngle < -PI) deltaAngle += 2 * PI

                // Acumula a rotação
                if ((deltaAngle > 0 && rotationAccumulated > 0) || (deltaAngle < 0 && rotationAccumulated < 0)) {
                    rotationAccumulated += deltaAngle.toFloat()

                    // Verifica se a rotação acumulada atinge o limite
                    if (abs(rotationAccumulated) >= minRotation) {
                        mListener.onRotation(rotationAccumulated, midPoint) // Aciona callback
                        rotationAccumulated = 0f // Reseta
                    }
                } else {
                    rotationAccumulated = deltaAngle.toFloat() // Reinicia se mudar de direção
                }

                isRotating = true // Rotação em andamento
            }

            MotionEvent.ACTION_CANCEL -> {
                isRotating = false // Cancela rotação
            }
        }

        // Atualiza os valores anteriores para referência futura
        mPrevAngle = angle
        // Stored for UP and CANCEL as well, so the next gesture's first delta is measured from the
        // last angle.
        prevMidPoint = midPoint

        return true // Indica que o evento foi consumido
    }

    companion object {
        /**
         * Shared by every StickerManager. The default 0 matches no sticker made by addSticker,
         * because generated view ids are positive.
         */
        var stickerIdWithMoviment: Int = 0
    }
}
