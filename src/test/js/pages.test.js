// The web result pages' own scripts, run in jsdom with a stand-in for the app's bridge.
const { test } = require('node:test');
const assert = require('node:assert');
const path = require('path');
const { JSDOM } = require('jsdom');

const assets = path.join(__dirname, '..', '..', '..', 'target', 'assets');

function open(page, bridgeName, json) {
    return JSDOM.fromFile(path.join(assets, page), {
        runScripts: 'dangerously',
        resources: 'usable',
        beforeParse(window) {
            window[bridgeName] = { getValues: () => json, getValue: () => json };
        },
    }).then(dom => new Promise(resolve => dom.window.addEventListener('load', () => resolve(dom.window.document))));
}

async function waitFor(check) {
    for (let i = 0; i < 200 && !check(); i++) await new Promise(r => setTimeout(r, 50));
}

test('the derivative page shows the second derivative of x**3', async () => {
    const doc = await open('latex.html', 'jsBridge', JSON.stringify({ text: 'x**3', wrt: 'x', n: '2' }));
    assert.strictEqual(doc.getElementById('question').textContent, 'd^2/dx^2 (x**3)');
    assert.strictEqual(doc.getElementById('result').textContent, '6*x');
});

test('the integral page shows the definite integral from the replacement server', async () => {
    const url = 'https://localhost/v2/query?appid=YOUR_APP_ID_01&output=json&format=plaintext';
    const doc = await open('ilatex.html', 'tauseef', JSON.stringify({ text: 'x**2', wrt: 'x', ub: '2', lb: '1', url }));
    const result = doc.getElementById('result');
    await waitFor(() => result.textContent.includes('Definite integral'));
    assert.match(result.textContent, /Input.*Definite integral= 7\/3/);
});
