// Maps an expression as typed on the keypads to nerdamer's names: arc… to a…, cosec to csc,
// ln to log, and the symbols π, θ and ∞. Used by the pages and by the replacement server.
function toNerdamer(expr) {
    return expr
        .replace(/cosec/g, 'csc')
        .replace(/\barc(?=[a-z])/g, 'a')
        .replace(/\bln\b/g, 'log')
        .replace(/π/g, 'pi')
        .replace(/θ/g, 'theta')
        .replace(/∞/g, 'Infinity');
}

if (typeof module !== 'undefined') module.exports = { toNerdamer };
