/*
 * Marker interface that adds the Kotlin contract DSL annotations to ContractEffect and declares no
 * members.
 */
package app.ui;

import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractScope extends ContractEffect {
}
